#!/bin/bash
# README command (a): installs what is missing, starts the backend, builds, runs every test,
# and stops the backend.
set -euo pipefail
cd "$(dirname "$0")/.."
bash .ci/setup.sh
trap 'bash server/stop.sh' EXIT
bash server/start.sh
mvn -B test
