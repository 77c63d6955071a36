#!/usr/bin/env bash
# Starts the agent in web-service mode. Run it from an install directory (cfg/, dirprm/, dirchk/,
# dirwlt/, dircrt/, ./ggsci, ./defgen); extra arguments go to the JVM (e.g. -Dloopback=true).
repo="$(cd "$(dirname "$0")/.." && pwd)"
exec java --add-opens java.base/java.util=ALL-UNNAMED \
  --add-opens java.management/javax.management.openmbean=ALL-UNNAMED \
  --add-opens java.management/javax.management=ALL-UNNAMED \
  "$@" -cp "$repo/001_com/target/jagent-1.0-SNAPSHOT.jar:$repo/001_com/target/lib/*" \
  com.pelvofen.monitor.jagent.JAgentWSMain
