#!/usr/bin/env bash
# Starts the agent in JNI mode under the Manager host stand-in (which also serves the Manager's
# HTTP service). Run it from an install directory; SIGTERM makes it call JAgentMain.shutdown.
# Builds the natives library (gcc) on first use.
set -e
repo="$(cd "$(dirname "$0")/../.." && pwd)"
lib="$repo/stubs/target/libjagenthost.so"
if [ ! -f "$lib" ]; then
  jdk="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
  gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$lib" "$repo/stubs/jni/jagenthost.c"
fi
exec java --add-opens java.base/java.util=ALL-UNNAMED \
  --add-opens java.management/javax.management.openmbean=ALL-UNNAMED \
  --add-opens java.management/javax.management=ALL-UNNAMED \
  -Dlog4j.configuration=file:cfg/log4j-jni.properties -Dconfig.dir=./cfg "$@" \
  -cp "cfg:$repo/stubs/target/stubs-1.0-SNAPSHOT.jar:$repo/001_com/target/jagent-1.0-SNAPSHOT.jar:$repo/001_com/target/lib/*" \
  stubs.jni.ManagerHost "$lib"
