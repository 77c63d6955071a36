#!/usr/bin/env bash
# Lays out an install directory for the agent: the agent's configuration (cfg/), the folders it
# expects (dirprm/, dirchk/, dirwlt/, dircrt/, dirdat/), and the stand-ins' parts: the Manager
# stand-in's mgr.prm and process table, and ./ggsci and ./defgen. Usage: make-install-dir.sh DIR
set -e
repo="$(cd "$(dirname "$0")/../.." && pwd)"
dir="${1:?usage: make-install-dir.sh DIR}"
mkdir -p "$dir"/{cfg,dirprm,dirchk,dirwlt,dircrt,dirdat}
cp "$repo"/001_com/src/main/config/* "$dir/cfg/"
[ -f "$dir/dirprm/mgr.prm" ] || echo "PORT 7809" > "$dir/dirprm/mgr.prm"
[ -f "$dir/dirprm/processes.table" ] || cp "$repo/stubs/manager/processes.table" "$dir/dirprm/"
for tool in ggsci:stubs.ggsci.Ggsci defgen:stubs.ggsci.Defgen; do
  printf '#!/bin/sh\n# Stand-in for %s (see stubs/).\nexec java -cp "%s" %s "$@"\n' \
    "${tool%%:*}" "$repo/stubs/target/stubs-1.0-SNAPSHOT.jar" "${tool#*:}" > "$dir/${tool%%:*}"
  chmod +x "$dir/${tool%%:*}"
done
echo "Install directory ready: $dir"
