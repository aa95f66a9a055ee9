#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) from the project's base directory,
# after maven-dependency-plugin copied the AARs to target/aar/main (compile scope) and
# target/aar/test (test scope). Needs: unzip, aapt and android-framework-res (Debian packages).
# 1. puts each AAR's classes.jar (and libs/*.jar) on the class path by unpacking it into
#    target/classes (main AARs) or target/test-classes (test-only AARs);
# 2. runs aapt on src/main/res plus every AAR's res/ as overlays: R.java for the app package,
#    for every AAR package that has resources, and for EXTRA_R_PACKAGES, into
#    target/generated-sources/r; and the binary resources target/resources.ap_;
# 3. writes com/android/tools/test_config.properties, through which Robolectric finds them.
set -euo pipefail
for tool in unzip aapt; do
  command -v $tool >/dev/null || { echo "$0: $tool missing: apt-get install -y unzip aapt android-framework-res" >&2; exit 1; }
done
EXTRA_R_PACKAGES="com.brabevex com.xing.usercenter"
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
[ -f "$FRAMEWORK" ] || { echo "$0: $FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

res=()
pkgs=($EXTRA_R_PACKAGES)
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for aar in "$T/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$T/aar/x/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    for jar in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
    # the old support library is there for ARouter's classes only: its resources clash with androidx's
    if [ $scope = main ] && [[ $aar != *com.android.support.* ]]; then
      if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
      # an AAR whose R.txt is empty uses no resources: it needs no R class
      if [ ! -e "$d/R.txt" ] || [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
      fi
    fi
  done
  rm -f "$out/META-INF/MANIFEST.MF"
done

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
# -S order = priority: the app's res first, then the AARs' res as overlays (--auto-add-overlay)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res[@]}" "${assets[@]}" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
EOF
