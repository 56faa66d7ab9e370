#!/usr/bin/env bash
# Builds the app's native libraries (stand-ins, src/main/native/*.c) for this machine, x86 or Arm:
# each <name>.c becomes target/native/lib<name>.so, which the tests load through java.library.path.
# Usage: native.sh [<java home>]   (JNI headers from <java home>/include and include/linux)
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
java_home=${1:-${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}}
out=$root/target/native
mkdir -p "$out"
for src in "$root"/src/main/native/*.c; do
  name=$(basename "$src" .c)
  gcc -shared -fPIC -O2 -std=gnu11 -Wall -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$out/lib$name.so" "$src" -lm
done
