#!/usr/bin/env bash
# Builds the app and runs its tests under Robolectric, with the backend stand-in up for the run.
# Extra arguments go to Maven, e.g.  bash scripts/test.sh -Dtest=StartTest
set -euo pipefail
cd "$(dirname "$0")/.."
dir=target/standin
bash stubs/backend/standin.sh start "$dir"
trap 'bash stubs/backend/standin.sh stop "$dir"' EXIT
mvn -B test "$@"
