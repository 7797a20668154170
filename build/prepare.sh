#!/usr/bin/env bash
# Android part of the Maven build: AAR classes onto the class paths (dagger-android jetified), AAR resources
# rewritten for aapt v1, then aapt makes R for the app and each library package, and the resource apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-res $T/aar-tmp && mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar-res $T/aar-tmp $T/generated-sources/r
packages=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar); tmp=$T/aar-tmp/$name
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$tmp" 2>/dev/null || true
  case $name in monitor-*|espresso-*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  mkdir -p "$tmp/cls"
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$tmp/cls"; done
  case $name in dagger-android*) python3 build/jetify.py "$tmp/cls" ;; esac
  cp -r "$tmp/cls/." "$out/"
  if [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -1)
    [ "$pkg" = androidx.cardview ] || packages+=("$pkg")
    mv "$tmp/res" $T/aar-res/$name
  fi
done
# aapt v1 reads no aapt2-only forms
find $T/aar-res -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
find $T/aar-res -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
(IFS=:; echo "${packages[*]}") > $T/aar-packages.txt
res_args=(); for d in $T/aar-res/*/; do res_args+=(-S "$d"); done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --extra-packages "$(cat $T/aar-packages.txt)" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.renvoro.sm
PROPS
rm -rf $T/aar-tmp
