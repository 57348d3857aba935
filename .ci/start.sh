#!/bin/bash
# README command (b): starts the backend and launches the app's launcher activity under
# Robolectric, printing the first screen's texts and writing target/start-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash .ci/setup.sh
trap 'bash server/stop.sh' EXIT
bash server/start.sh
mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
