#!/usr/bin/env bash
# Copies the app's sources (src/main/java) to the directory both compilers read, leaving out the
# files that pom.xml's app.excluded property names (paths relative to src/main/java).
# Usage: sources.sh <src/main/java> <out dir> "<excluded paths>"
set -euo pipefail
SRC=$1; OUT=$2; EXCLUDED=${3:-}
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$SRC"/. "$OUT"/
for f in $EXCLUDED; do rm -f "$OUT/$f"; done
