#!/usr/bin/env bash
# Starts the monitoring-server stand-in: JMX on PORT (default 5502), login USER / PASSWORD (the
# AGENT.CM.JMX.PASSWORD stored with the password utility), connector rmi, jmxmp or ssl (the agent's
# mode; ssl takes its stores from the javax.net.ssl properties, e.g. in JAVA_TOOL_OPTIONS).
# Usage: monitor-server.sh [PORT USER PASSWORD [rmi|jmxmp|ssl]]
repo="$(cd "$(dirname "$0")/../.." && pwd)"
exec java -cp "$repo/stubs/target/stubs-1.0-SNAPSHOT.jar:$repo/001_com/target/jagent-1.0-SNAPSHOT.jar:$repo/001_com/target/lib/*" \
  stubs.monitor.MonitorServerStub "${1:-5502}" "${2:-oggmsjmxusr}" "${3:?the monitoring server password}" "${4:-rmi}"
