#!/usr/bin/env bash
# The password utility: run it at a terminal in an install directory, with one option
# (-create, -jagentonly, -updateAgentJMX, -updateServerJMX, -keystore, -truststore,
# -updateKeystore, -updateTruststore).
repo="$(cd "$(dirname "$0")/.." && pwd)"
exec java -Doracle.security.jps.config=./cfg/jps-config-jse.xml -Dconfig.dir=./cfg \
  -cp "$repo/001_com/target/jagent-1.0-SNAPSHOT.jar:$repo/001_com/target/lib/*" \
  com.pelvofen.monitor.jagent.security.PWAgentUtil "$@"
