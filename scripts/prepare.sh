#!/usr/bin/env bash
# Runs in generate-sources (see pom.xml): gathers the sources that are in the build, unpacks the
# AARs, compiles the resources with Debian's aapt into R classes and the apk Robolectric loads.
# $1: the files left out of the build, one path under src/main/java a line.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/build-src $T/aar-res $T/generated-sources/r
mkdir -p $T/build-src $T/aar-res $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
cp -r src/main/java/. $T/build-src/
[ -d stubs ] && cp -r stubs/. $T/build-src/
for f in $1; do rm -f "$T/build-src/$f"; done

res_args=() packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-res/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qqo "$dir/classes.jar" -d $T/classes
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Two forms this aapt predates: <id name=".."/> in values, and format= on android: attrs.
    find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr[^>]*name="android:[^"]+")[^>]*format="[^"]*"#\1#g; s#(<attr[^>]*)format="[^"]*"([^>]*name="android:)#\1\2#g'
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
  fi
done
rm -rf $T/classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $T/generated-sources/r -F $T/resources.ap_ \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk ${extra:+--extra-packages "$extra"}
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.landavik
PROPS
