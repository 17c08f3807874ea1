#!/usr/bin/env bash
# bash run.sh test: builds the app and runs every test. bash run.sh start: builds and starts the app.
# Either way it installs Debian's aapt and framework-res when missing and starts the site stand-in.
set -eu
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip
fi
bash stubs/site/start.sh target/site
trap 'kill $(cat target/site/site.pid) 2>/dev/null || true' EXIT
case "${1:-test}" in
    test) mvn -B test ;;
    start) mvn -B -q install -DskipTests && mvn -B -q -f app/pom.xml exec:exec@start ;;
    *) echo "usage: run.sh [test|start]" >&2; exit 2 ;;
esac
