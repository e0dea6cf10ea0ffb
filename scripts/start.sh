#!/usr/bin/env bash
# Starts the app as Android does: launches the manifest's launcher activity under Robolectric
# on a fresh install, with the backend stand-in up, and prints the screen it lands on.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/test.sh -q -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
