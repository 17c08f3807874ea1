#!/usr/bin/env bash
# Stand-in for the anime site anime47.com: start command for SiteServer.java (HTTPS, 127.0.0.1:443), also used by tests.
# bash start.sh <out dir> [data file]; then a JVM uses -Djdk.net.hosts.file=<out>/hosts
#   -Djavax.net.ssl.trustStore=<out>/trust.p12 -Djavax.net.ssl.trustStorePassword=changeit
set -eu
here=$(cd "$(dirname "$0")" && pwd)
data=$(realpath "${2:-$here/sample.tsv}")
mkdir -p "${1:?usage: start.sh <out dir> [data file]}" && cd "$1"
k="-storetype PKCS12 -storepass changeit"
if [ ! -f site.p12 ]; then
  rm -f site.crt trust.p12
  keytool -genkeypair -alias site -keyalg RSA -validity 3650 -dname CN=anime47.com -ext SAN=dns:anime47.com -keystore site.p12 $k
fi
[ -f site.crt ] || keytool -exportcert -rfc -alias site -keystore site.p12 $k -file site.crt
[ -f trust.p12 ] || keytool -importcert -noprompt -alias anime47 -file site.crt -keystore trust.p12 $k
echo "127.0.0.1 anime47.com" > hosts
old=$(cat site.pid 2>/dev/null || true)
if [ -n "$old" ] && grep -q SiteServer "/proc/$old/cmdline" 2>/dev/null; then
  kill "$old"; for _ in $(seq 50); do kill -0 "$old" 2>/dev/null && sleep 0.2; done
fi
nohup java "$here/SiteServer.java" "$data" site.p12 changeit > site.log 2>&1 &
echo $! > site.pid
for _ in $(seq 60); do
  curl -sfo /dev/null --resolve anime47.com:443:127.0.0.1 --cacert site.crt https://anime47.com/ && exit 0
  kill -0 $! 2>/dev/null || break; sleep 0.5
done
echo "site did not start; log:" >&2; cat site.log >&2; exit 1
