#!/bin/bash
# Android resource step of the Maven build (no Android SDK, no Gradle):
# unpacks the aar dependencies (copied to target/aars by maven-dependency-plugin), puts their
# classes into target/classes, runs aapt once over the app's and the libraries' resources to make
# R and target/resources.ap_, writes BuildConfig with the build type (second argument) and
# Robolectric's test_config.properties.
set -euo pipefail
FRAMEWORK_RES="$1"
BUILD_TYPE="${2:-debug}"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
T="$BASE/target"
OUT="$T/aar-unpacked"
mkdir -p "$OUT" "$T/classes" "$T/generated-sources/aapt" "$T/test-classes/com/android/tools"

RES_ARGS=() ; ASSET_ARGS=()
for aar in "$T"/aars/*.aar; do
  name="$(basename "$aar" .aar)"
  dir="$OUT/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 does not know these forms of newer aapt2 resources
      find "$dir/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#"@id/#"@+id/#g'
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*'
      # Kotlin finds a library's top-level functions (core-ktx's extensions) through its module file
      [ -f "$jar" ] && { unzip -qq -o "$jar" 'META-INF/*.kotlin_module' -d "$T/classes" 2>/dev/null || true; }
    done
  fi
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  [ -d "$dir/assets" ] && ASSET_ARGS+=(-A "$dir/assets")
done

# R packages that the libraries' own classes reference, plus the app's module namespaces
LIB_PKGS="$(grep -raoh --include='*.class' -E '(androidx|com/google|ly/count)/[a-z0-9/]+/R\$' "$T/classes" \
  | sed -e 's#/R\$$##' -e 's#/#.#g' | sort -u | tr '\n' ':')"
EXTRA="${LIB_PKGS}com.obvizo.redux:com.obvizo.gbuikit:com.obvizo.v2"

APP_ASSETS=()
[ -d "$BASE/src/main/assets" ] && APP_ASSETS=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  "${APP_ASSETS[@]}" "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  --extra-packages "$EXTRA" \
  -J "$T/generated-sources/aapt" \
  -F "$T/resources.ap_"

cat > "$T/generated-sources/aapt/com/obvizo/dwsa/BuildConfig.java" <<JAVA
package com.obvizo.dwsa;

public final class BuildConfig {
    public static final String BUILD_TYPE = "$BUILD_TYPE";
}
JAVA

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.obvizo.dwsa
PROPS
