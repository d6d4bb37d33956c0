#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar, puts its classes onto the classpath (target/classes)
# and has Debian's aapt make R (for the app, each AAR's package and com.obrevel.liveos.components) and
# the binary resources that Robolectric reads.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r"
res=(-S "$root/src/main/res")
packages=com.obrevel.liveos.components
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  if [ -d "$aar/res" ]; then res+=(-S "$aar/res"); fi
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)"
done
# AARs that only the tests use (Robolectric's androidx.test ones) go onto the test classpath.
mkdir -p "$target/test-classes"
for file in "$target"/test-aar/*.aar; do
  if [ -f "$file" ]; then unzip -p "$file" classes.jar > "$target/test-aar.jar" && unzip -qo "$target/test-aar.jar" -d "$target/test-classes"; fi
done
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$packages" -F "$target/resources.ap_"
