#!/usr/bin/env bash
# Android build steps that Maven has no plug-in for, run by exec-maven-plugin at generate-sources:
#  1. each AAR that Maven copied to target/aars: its classes.jar (and libs/*.jar) unpacked into
#     target/classes, which is on the compile and test class path;
#  2. each AAR's res copied to target/aar-res, rewritten where Debian's aapt (v1, framework API 29)
#     can't read it: see aapt1_res below;
#  3. Debian's aapt links src/main/res with them into target/resources.ap_ (the apk that
#     Robolectric loads in its binary mode) and writes R.java for the app's package, for the other
#     R packages that the code reads and for each library that has resources;
#  4. com/android/tools/test_config.properties tells Robolectric where these are;
#  5. Debian's aidl turns src/main/aidl into Java under target/generated-sources/aidl (a source root
#     of the pom, like generated-sources/r).
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
target=target
manifest=src/main/AndroidManifest.xml
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework is missing: apt-get install android-framework-res" >&2; exit 1; }

# The app's own R packages besides the manifest's package (PLAN.md: one resource set, R in each).
app_packages=(
  com.renbenix.obtenix.cellphone
  com.renbenix.obtenix.publiclibrary
  com.renbenix.obtenix.client.bothdeviceandphone
  com.renbenix.obtenix.client.common.composeui
  com.obtenix.qmsdk
  com.talratix.voicesdk.aiui
)

# What aapt2 accepts and Debian's aapt (v1, API 29) does not: folders for API 30 and above, the
# android:lStar attribute (API 31), <id> elements, fractions as <dimen>, a format on a framework attribute in a
# declare-styleable, <macro>s (expanded where they are used), and layouts that name an id before
# they declare it.
aapt1_res() {
  local res=$1
  find "$res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?$' -exec rm -rf {} +
  local macros
  macros=$(cat "$res"/values*/*.xml 2>/dev/null |
    sed -n 's|.*<macro name="\([^"]*\)">\([^<]*\)</macro>.*|s#@macro/\1\\b#\2#g|p' || true)
  find "$res" -name '*.xml' -print0 | xargs -0 -r sed -i \
    -e 's/ *android:lStar="[^"]*"//g' -e '/<attr name="android:lStar" *\/>/d' \
    -e 's/<id name="\([^"]*\)" *\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
    -e '/<macro name=.*<\/macro>/d' \
    -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|' \
    ${macros:+-e "$macros"}
  find "$res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's/"@id\//"@+id\//g'
}

mkdir -p "$target/classes" "$target/aar-res" "$target/generated-sources/r"
lib_res=()
lib_packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar-unpacked/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir" "$target/aar-res/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'AndroidManifest.xml' 'R.txt' 'res/*' -d "$dir" 2>/dev/null || true
    rm -f "$target/classes/.aar-$name"
    if [ -d "$dir/res" ]; then
      mkdir -p "$target/aar-res/$name"
      cp -r "$dir/res" "$target/aar-res/$name/res"
      aapt1_res "$target/aar-res/$name/res"
    fi
    touch "$dir/.done"
  fi
  [ -f "$target/classes/.aar-$name" ] || {
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' -d "$target/classes"
    done
    touch "$target/classes/.aar-$name"
  }
  if [ -d "$target/aar-res/$name/res" ] && [ -n "$(ls -A "$target/aar-res/$name/res")" ]; then
    lib_res+=(-S "$target/aar-res/$name/res")
    lib_packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(printf '%s\n' "${app_packages[@]}" "${lib_packages[@]}" | sort -u | paste -sd: -)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
base=$(pwd)
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$base/$target/resources.ap_
android_merged_manifest=$base/$manifest
android_custom_package=com.renbenix.changjingmao.phone
EOF

# AIDL interfaces (Debian's aidl, package aidl): regenerated when an .aidl is newer than its output.
aidl_out="$target/generated-sources/aidl"
mkdir -p "$aidl_out"
if [ -d src/main/aidl ] && [ -n "$(find src/main/aidl -name '*.aidl' -newer "$aidl_out/.done" 2>/dev/null | head -1)$([ -f "$aidl_out/.done" ] || echo new)" ]; then
  command -v aidl >/dev/null || { echo "aidl is missing: apt-get install aidl" >&2; exit 1; }
  rm -rf "$aidl_out" && mkdir -p "$aidl_out"
  find src/main/aidl -name '*.aidl' -print0 | xargs -0 aidl --lang=java -Isrc/main/aidl -o"$aidl_out"
  touch "$aidl_out/.done"
fi

inputs_changed() {
  [ ! -f "$target/resources.ap_" ] && return 0
  [ -n "$(find src/main/res src/main/assets "$manifest" "$target/aars" "$0" -newer "$target/resources.ap_" 2>/dev/null | head -1)" ]
}
if ! inputs_changed; then
  exit 0
fi
rm -rf "$target/generated-sources/r" "$target/r-libs"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -S src/main/res "${lib_res[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.ap_.new"
# Libraries read a styleable's android:lStar index (dropped above) beside its own lStar: the same.
find "$target/generated-sources/r" -name R.java -print0 | xargs -0 sed -i \
  's/^\( *public static \(final \)\?int \w*_\)lStar *= *\([0-9]*\);/&\n\1android_lStar = \3;/'

# The libraries' R classes are compiled here, apart: only the app's R packages are the build's sources.
mkdir -p "$target/r-libs"
for pkg in "${lib_packages[@]}"; do
  case " ${app_packages[*]} " in *" $pkg "*) continue ;; esac
  src_dir="$target/generated-sources/r/${pkg//.//}"
  [ -f "$src_dir/R.java" ] && mkdir -p "$target/r-libs/${pkg//.//}" && mv "$src_dir/R.java" "$target/r-libs/${pkg//.//}/"
done
find "$target/r-libs" -name R.java > "$target/r-libs/sources.txt"
javac -nowarn --release 17 -d "$target/classes" @"$target/r-libs/sources.txt"
mv "$target/resources.ap_.new" "$target/resources.ap_"
