#!/usr/bin/env bash
# Starts the app for a person: builds, starts the stand-in server and launches the manifest's LAUNCHER
# activity under Robolectric, prints what the screen shows and writes a PNG.
#   ./start-app.sh [out.png]                        fresh start: splash, then the guide
#   LOGIN=ana@example.com:senha1234 ./start-app.sh   signed up at the stand-in first: the main screen
set -euo pipefail
cd "$(dirname "$0")"
mvn -q test-compile org.apache.maven.plugins:maven-dependency-plugin:3.8.1:build-classpath \
    -Dmdep.outputFile=target/test-classpath.txt
exec java -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Dlogin="${LOGIN:-}" \
    -Djavax.net.ssl.trustStore=stubs/server/standin.p12 -Djavax.net.ssl.trustStorePassword=standin -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
    com.jaldevex.android.client.AppLauncher "${1:-target/app.png}"
