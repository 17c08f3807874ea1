#!/usr/bin/env bash
# Unpacks each AAR (classes into the libs jar, resources beside it), then makes R and resources.ap_
# with Debian's aapt from the app's resources and the libraries', and tells Robolectric where they are.
# Usage: aapt.sh <target dir> <app's src/main>
set -euo pipefail
target=$1 main=$(cd "$2" && pwd)
classes=$target/classes gen=$target/generated-sources/r
rm -rf "$target/aar" "$gen" && mkdir -p "$target/aar" "$gen" "$classes/com/android/tools"
res=() packages=()
for aar in "$target"/aar-files/*.aar; do
    dir=$target/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 takes no <id name="x"/> in values files
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" \
    -F "$target/resources.ap_" --min-sdk-version 21 --target-sdk-version 34
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_custom_package=com.android.apps
PROPS
