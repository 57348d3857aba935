#!/bin/bash
# For developers: compiles the given sources, and whatever they reference in src/main/java and
# stubs/, against the build's classpath. BUILD_DIR (default target) must hold a build that ran
# generate-sources since the last res/ change.
set -euo pipefail
cd "$(dirname "$0")/.."
build="${BUILD_DIR:-target}"
[ -f "$build/cp.txt" ] || mvn -B -o -q dependency:build-classpath -Dmdep.outputFile="$build/cp.txt" > /dev/null
rm -rf "$build/check" && mkdir -p "$build/check"
javac -nowarn -encoding UTF-8 -d "$build/check" -cp "$(cat "$build/cp.txt"):$build/classes" \
  -sourcepath "src/main/java:stubs:$build/generated-sources/r" "$@"
