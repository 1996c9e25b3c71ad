#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) right after
# maven-dependency-plugin has copied every AAR file into target/aar (main AARs)
# and target/aar-test (test-only AARs: androidx.test from Robolectric).
#  1. unpacks each AAR and extracts its classes.jar (and libs/*.jar) into
#     target/classes (main) or target/test-classes (test), which puts them on
#     Maven's compile and test class paths;
#  2. runs Debian's aapt once over src/main/res (+ src/main/assets) and every
#     AAR's res: writes target/resources.ap_ (Robolectric reads resources,
#     assets and the manifest package from it, see test_config.properties)
#     and R.java for the app package, the app's other R packages (script
#     arguments) and every AAR's manifest package, into target/generated-sources/r.
# Usage: android-res.sh BASEDIR TARGETDIR [EXTRA_R_PACKAGE...]
set -euo pipefail
basedir=$1 target=$2; shift 2
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "need Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
# extract ZIP DIR: unzip is much faster than the JDK's jar (one JVM start per archive), jar is the fallback
if command -v unzip >/dev/null; then
  extract() { unzip -qo "$1" -d "$2"; }
else
  extract() { (cd "$2" && "${JAVA_HOME:?}/bin/jar" xf "$1"); }
fi

unpack() {  # unpack AAR_FILE CLASSES_DIR: AAR -> directory beside it; its jars -> CLASSES_DIR
  local dir=${1%.aar}
  rm -rf "$dir" && mkdir -p "$dir" "$2"
  extract "$1" "$dir"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$j" ]; then extract "$j" "$2"; fi
  done
}

res=() packages=("$@")
for aar in "$target"/aar/*.aar; do
  unpack "$aar" "$target/classes"
  dir=${aar%.aar}
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
done
for aar in "$target"/aar-test/*.aar; do
  unpack "$aar" "$target/test-classes"
done

assets=(); if [ -d "$basedir/src/main/assets" ]; then assets=(-A "$basedir/src/main/assets"); fi
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$basedir/src/main/AndroidManifest.xml" \
  -S "$basedir/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"
