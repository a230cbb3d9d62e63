#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into target/aar/{main,test}/ (*.aar)
# into things the JVM build can use:
#   1. each classes.jar (and libs/*.jar) -> target/classes (main AARs) or target/test-classes (test AARs)
#   2. all res/ folders -> one resource APK (Debian's aapt2 against Debian's API 29 framework-res.apk),
#      plus R.java for every AAR package, compiled into target/classes
#   3. com/android/tools/test_config.properties on the test class path, so Robolectric loads that APK and the manifest
# Needs (same on x86_64 and aarch64): apt-get install aapt android-framework-res
# Usage: aar.sh <target dir> <AndroidManifest.xml>   (the app's res/ beside the manifest is linked too)
set -euo pipefail
T=$1; MANIFEST=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt2 >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "aar.sh: needs Debian's aapt2 and $FRAMEWORK: apt-get install aapt android-framework-res" >&2; exit 1
fi
# Framework attributes newer than API 29 that AAR res files use (androidx.core: android:lStar, API 31).
# Their uses are deleted before linking; at run time Robolectric's own (SDK 35) framework has them anyway.
NEWER='lStar'
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
AAR=$T/aar

for scope in main test; do
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  mkdir -p "$out"
  for a in "$AAR/$scope"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}/
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$a" -d "$d" 'classes.jar' 'libs/*' 'AndroidManifest.xml' 'res/*' 2>/dev/null || [ $? -eq 11 ]
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    for f in $(grep -rlE "android:($NEWER)\b" "$d"res 2>/dev/null || true); do
      sed -i -E -e "s#<attr name=\"android:($NEWER)\"\s*/>##g" -e "s# android:($NEWER)=\"[^\"]*\"##g" "$f"
    done
  done
done

rm -rf "$T/aapt"; mkdir -p "$T/aapt/flat" "$T/aapt/gen"
pkgs=()
links=()
for d in "$AAR"/*/*/; do
  n=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$T/aapt/flat/$n.zip"
    links+=(-R "$T/aapt/flat/$n.zip")
  fi
done
# The app's own resources, if any, are linked with the AARs' and get the app package's R.
APPRES=$(dirname "$MANIFEST")/res
if [ -d "$APPRES" ] && [ -n "$(ls -A "$APPRES")" ]; then
  aapt2 compile --dir "$APPRES" -o "$T/aapt/flat/app.zip"
  links+=(-R "$T/aapt/flat/app.zip")
fi
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt2 link -o "$T/aapt/resources.ap_" -I "$FRAMEWORK" --manifest "$MANIFEST" \
  --auto-add-overlay "${links[@]}" --java "$T/aapt/gen" --extra-packages "$extra"
javac -nowarn --release 17 -d "$T/classes" $(find "$T/aapt/gen" -name R.java)

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(realpath "$MANIFEST")
android_resource_apk=$(realpath "$T/aapt/resources.ap_")
android_custom_package=$PKG
PROPS
echo "aar.sh: $(ls "$AAR"/main/*.aar | wc -l) main AARs, $(ls "$AAR"/test/*.aar | wc -l) test AARs, $(( ${#links[@]} / 2 )) res sets, R for $(echo "$extra" | tr ':' '\n' | wc -l) packages"
