#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of every AAR dependency on the
# class path (target/classes), makes R.java for the app and the AAR packages with one aapt run,
# and writes the resource APK and the config through which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
AARS="$T/aars"
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$AARS"

RES_ARGS=()
if ! cmp -s "$T/aars.txt" "$AARS/unpacked.txt" || [ ! -d "$T/classes/androidx" ]; then
  rm -rf "$AARS"; mkdir -p "$AARS"
  for aar in $(tr ':' ' ' < "$T/aars.txt"); do
    dir="$AARS/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/*'
    done
  done
  cp "$T/aars.txt" "$AARS/unpacked.txt"
fi
for dir in "$AARS"/*/; do
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${RES_ARGS[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -J "$T/generated-sources/r" \
  -F "$T/freecallpro.ap_" \
  --extra-packages com.calriza.easeandroid:androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.fragment:androidx.recyclerview:androidx.coordinatorlayout:androidx.cardview:androidx.transition:androidx.viewpager2:com.bumptech.glide:com.google.android.material

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/freecallpro.ap_
android_custom_package=com.calriza.freecallpro
PROPS
