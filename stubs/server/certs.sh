#!/bin/sh
# Certificate and host tooling for the stand-in of the app's server (server.AppServer).
# Makes, in target/ (or the folder given as $1), once:
#   server.p12      the server's PKCS12 keystore: a self-signed certificate for the API hosts
#   truststore.p12  a PKCS12 truststore holding that certificate, for the app's JVM
#                   (-Djavax.net.ssl.trustStore=target/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit)
#   hosts           the API host names mapped to 127.0.0.1 (-Djdk.net.hosts.file=target/hosts)
# Both stores use the password "changeit".
set -e
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
OUT=${1:-$ROOT/target}
PASS=changeit
HOSTS="api.app.example api.service.example api.lucky-spin.example api.app-host.example"
mkdir -p "$OUT"

if [ ! -f "$OUT/server.p12" ] || [ ! -f "$OUT/truststore.p12" ]; then
    rm -f "$OUT/server.p12" "$OUT/truststore.p12" "$OUT/server.crt"
    SAN="ip:127.0.0.1"
    for h in $HOSTS; do SAN="dns:$h,$SAN"; done
    keytool -genkeypair -storetype PKCS12 -keystore "$OUT/server.p12" -storepass $PASS \
        -alias server -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=api.app.example" -ext "SAN=$SAN" 2>/dev/null
    keytool -exportcert -keystore "$OUT/server.p12" -storepass $PASS -alias server \
        -file "$OUT/server.crt" 2>/dev/null
    keytool -importcert -noprompt -storetype PKCS12 -keystore "$OUT/truststore.p12" -storepass $PASS \
        -alias api -file "$OUT/server.crt" 2>/dev/null
fi

{
    echo "127.0.0.1 localhost"
    for h in $HOSTS; do echo "127.0.0.1 $h"; done
} > "$OUT/hosts"
