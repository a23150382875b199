#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin:copy-dependencies put into
# target/aar-files/{main,test}, puts their classes on the class path (by
# extracting them into target/classes resp. target/test-classes) and runs
# Debian's aapt over the app's res/ plus every AAR's res/.
# Usage: aar-aapt.sh BASEDIR BUILD_DIR APP_PACKAGE FRAMEWORK_RES_APK
set -eu
BASE=$1; T=$2; PKG=$3; FW=$4
AAPT=${AAPT:-aapt}

# 1. unzip every AAR into target/aar/{main,test}/<groupId.artifactId-version>/
for scope in main test; do
  for a in "$T"/aar-files/$scope/*.aar; do
    [ -e "$a" ] || continue
    d="$T/aar/$scope/$(basename "$a" .aar)"
    if [ ! -f "$d/.unpacked" ] || [ "$a" -nt "$d/.unpacked" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; touch "$d/.unpacked"
    fi
  done
done

# 2. AAR classes (classes.jar and libs/*.jar) onto the class path
extract() { # $1 = scope dir, $2 = destination
  mkdir -p "$2"
  for d in "$1"/*/; do
    [ -d "$d" ] || continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
extract "$T/aar/main" "$T/classes"
extract "$T/aar/test" "$T/test-classes"
rm -f "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"

# 3. aapt: app res first (highest priority), then each AAR's res as overlay
RES="-S $BASE/src/main/res"
ASSETS=""
[ -d "$BASE/src/main/assets" ] && ASSETS="-A $BASE/src/main/assets"
PKGS=""
for d in "$T"/aar/main/*/; do
  [ -d "${d}res" ] && [ -n "$(ls -A "${d}res")" ] && RES="$RES -S ${d}res"
  [ -d "${d}assets" ] && [ -n "$(ls -A "${d}assets")" ] && ASSETS="$ASSETS -A ${d}assets"
  if [ -f "${d}AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "${d}AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && [ "$p" != "$PKG" ] && PKGS="$PKGS $p"
  fi
done
EXTRA=$(echo $PKGS | tr ' ' '\n' | sort -u | paste -sd: -)
mkdir -p "$T/generated-sources/r"
[ -n "${AAPT_VERBOSE:-}" ] && set -x
$AAPT package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  $RES $ASSETS \
  --custom-package "$PKG" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$T/generated-sources/r" \
  --output-text-symbols "$T" \
  -F "$T/resources.ap_"

# 4. compile the generated R classes into target/classes: the first commit's own
#    src/main/java/com/beldevio/yh/R.java stays out of the compile by an exclude that would
#    also match a generated source root, so R goes onto the class path as classes.
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 8 -d "$T/classes" @"$T/r-sources.txt"
