#!/usr/bin/env bash
# Starts the Manager stand-in (HTTP service on the dirprm/mgr.prm port, processes from
# dirprm/processes.table). Run it from an install directory.
repo="$(cd "$(dirname "$0")/../.." && pwd)"
exec java -cp "$repo/stubs/target/stubs-1.0-SNAPSHOT.jar" stubs.manager.ManagerStub "$@"
