#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied: their classes (classes.jar, libs/*.jar) go to
# target/classes, which is on the compile and test class path, and their res/ goes to aapt.
# Then makes and compiles R.java for the app, for each package whose R the code imports (build/r-packages.txt) and for
# each AAR's package, and the resource apk that Robolectric reads in its default (binary) mode.
# Usage: aapt.sh <dir of unpacked AARs> <framework-res.apk>
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$1
framework=$2
out=$root/target
gen=$out/generated-sources/r
# the app's classes inline R's ids, and javac sees no change in them when only resources change:
# where the ids moved, maven-compiler-plugin's record of the last build goes, so that all of them compile again
before=$(md5sum 2>/dev/null < "$gen/org/veltarel/finance/R.java" || true)
rm -rf "$gen"
mkdir -p "$gen" "$out/test-classes/com/android/tools" "$out/assets"
mkdir -p "$out/classes"
for a in "$aars"/*.aar; do
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out/classes"
    done
  fi
done
res=(-S "$root/src/main/res")
packages=$(grep -v '^#' "$root/build/r-packages.txt" | tr '\n' ':')
for d in "$aars"/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  packages+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1):
done
# the assets: the app's own, and the night skin, a resource package of its own built from build/night-skin
# (the skin loader, stubs/cn/feng/skin, answers the app's colours by name from it)
for f in "$root"/src/main/assets/*; do
  ln -f "$f" "$out/assets/" 2>/dev/null || cp -u "$f" "$out/assets/"
done
aapt package -f -M "$root/build/night-skin/AndroidManifest.xml" -S "$root/build/night-skin/res" \
  -I "$framework" -F "$out/assets/night.skin"
assets=(-A "$out/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I "$framework" -J "$gen" --extra-packages "${packages%:}" -F "$out/resources.ap_"
[ "$before" = "$(md5sum < "$gen/org/veltarel/finance/R.java")" ] || rm -rf "$out/maven-status/maven-compiler-plugin/compile"
# ButterKnife's R2 (final ids for annotations) for the packages that import it: a copy of their R
for p in $(cat "$root/build/r2-packages.txt"); do
  d=$gen/${p//.//}
  sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
# R classes go straight to the class path, beside the AARs' classes
find "$gen" \( -name R.java -o -name R2.java \) > "$out/r-sources.txt"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -d "$out/classes" @"$out/r-sources.txt" 2>&1 | grep -v '^warning' || true
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=${assets[1]:-$out/assets}
android_custom_package=org.veltarel.finance
PROPS
