#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path, compiles their resources and the app's with
# aapt2, links them into target/resources.ap_ and compiles the R classes, then tells Robolectric
# where the manifest and the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/res $T/generated-r $T/classes/com/android/tools

# Nothing to do while the R classes are newer than every resource and the manifest.
if [ -f $T/classes/app/iso/screenrecorder/R.class ] &&
   [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $T/classes/app/iso/screenrecorder/R.class)" ]; then
  exit 0
fi

overlays=()
packages=()
for file in $T/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar=$T/aars/$name
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes
  for lib in "$aar"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d $T/classes; done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    aapt2 compile --dir "$aar/res" -o $T/res/$name.zip
    overlays+=(-R $T/res/$name.zip)
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
aapt2 compile --dir src/main/res -o $T/res/app.zip

rm -rf $T/generated-r && mkdir -p $T/generated-r
aapt2 link -o $T/resources.ap_ -I $T/framework/android-all-14.jar \
  --manifest src/main/AndroidManifest.xml "${overlays[@]}" -R $T/res/app.zip --auto-add-overlay \
  --java $T/generated-r --extra-packages "$(IFS=:; echo "${packages[*]}")" 2>&1 | grep -v "Unknown chunk type" || true
[ -f $T/resources.ap_ ] || { echo "aapt2 link failed" >&2; exit 1; }
javac -J-Xmx4g -nowarn -d $T/classes $(find $T/generated-r -name R.java)

cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=app.iso.screenrecorder
PROPS
