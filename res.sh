#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the classes of the AARs that copy-dependencies put in
# target/aar (main ones into target/classes, test-only ones into target/aar-classes), then has
# Debian's aapt make R for the app and every library with resources, and the resource apk that
# Robolectric loads.
set -eu
T=target
rm -rf $T/libres && mkdir -p $T/classes $T/aar-classes $T/libres $T/generated-sources/r
unpack() { # aar, classes folder
  local tmp=$T/libres/tmp && rm -rf $tmp && unzip -qo "$1" -d $tmp
  for j in $tmp/classes.jar $tmp/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
  if [ "$2" = $T/classes ] && [ -n "$(ls $tmp/res 2>/dev/null)" ]; then
    mv $tmp "$T/libres/$(basename "$1" .aar)"
  fi
  rm -rf $tmp
}
for a in $T/aar/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar/test/*.aar; do
  [ -f "$T/aar/main/$(basename "$a")" ] || unpack "$a" $T/aar-classes
done
S=() P=()
for d in $T/libres/*/; do
  S+=(-S "${d}res")
  P+=("$(grep -o 'package="[^"]*"' "${d}AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/app.apk \
  -S src/main/res "${S[@]}" --extra-packages "$(IFS=:; echo "${P[*]}")" -A src/main/assets
