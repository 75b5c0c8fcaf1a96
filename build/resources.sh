#!/usr/bin/env bash
# Android resources for the JVM build, in place of the Android Gradle plugin:
# - puts the classes of every AAR (copied by the pom into target/aar) on the class path, in target/classes;
# - merges the app's resources with every AAR's through Debian's aapt, against Debian's framework-res.apk,
#   making the R classes of the app and of each library, and the resource package that Robolectric loads;
# - tells Robolectric where that package and the manifest are (com/android/tools/test_config.properties).
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar
gen=$target/generated-sources/aapt
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

stamp=$target/classes/.aar-classes
if [ ! -f "$stamp" ] || [ -n "$(find "$aar" -maxdepth 1 -name '*.aar' -newer "$stamp" | head -n 1)" ]; then
  for file in "$aar"/*.aar; do
    rm -rf "${file%.aar}" && unzip -qo "$file" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "${file%.aar}" 2>/dev/null || true
  done
  # aapt (1) knows ids declared as <item type="id">, not the newer <id> tag; the framework it links
  # against (Android 10) has no android:lStar, which only core's colour lists read (see below).
  find "$aar" -path '*/res/values*' -name '*.xml' -exec sed -i -e 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' -e '/<attr name="android:lStar"\/>/d' {} +
  for jar in "$aar"/*/classes.jar "$aar"/*/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'module-info.class' 'META-INF/versions/*' 2>/dev/null || true
  done
  touch "$stamp"
fi

res=(-S "$base/src/main/res")
packages=()
for dir in "$aar"/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -f "$dir/AndroidManifest.xml" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# An R class for each library package that its classes read.
extra=$(for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
  if grep -rqF --include='*.class' "${p//.//}/R\$" "$target/classes/${p%%.*}"; then echo "$p"; fi
done | paste -sd: -)

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$framework" \
  --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
# ColorStateListInflaterCompat reads android:lStar, then lStar: on this framework both are lStar.
find "$gen" -name R.java -exec sed -i 's/^\( *\)public static \(final \)\?int ColorStateListItem_lStar *= *\([0-9]*\);/&\n\1public static \2int ColorStateListItem_android_lStar = \3;/' {} +

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.fenrivex.bamai
PROPS
