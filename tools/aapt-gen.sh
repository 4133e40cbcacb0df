#!/usr/bin/env bash
# Generates R.java (app package + every library package) and a binary resources APK with
# Debian's aapt (v1, 10.0.0) from src/main/res plus the res/ of every unpacked AAR, and writes
# the com/android/tools/test_config.properties that Robolectric reads.
#
# usage: tools/aapt-gen.sh <basedir> <target-dir>
#   expects the AARs copied (by maven-dependency-plugin) to <target>/aar/main-files and
#   <target>/aar/test-files; unzips them to <target>/aar/main/<name>/ and <target>/aar/test/<name>/
set -euo pipefail
BASEDIR=$(cd "$1" && pwd)
mkdir -p "$2"
TARGET=$(cd "$2" && pwd)
AARDIR=$TARGET/aar/main
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
GEN=$TARGET/generated-sources/r
APK=$TARGET/resources.ap_
PROPS_DIR=$TARGET/generated-test-resources/robolectric/com/android/tools

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

JAR=jar; [ -n "${JAVA:-}" ] && [ -x "$(dirname "$JAVA")/jar" ] && JAR=$(dirname "$JAVA")/jar
unzip_to() { # <zip> <dir>
  rm -rf "$2"; mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}
for kind in main test; do
  rm -rf "$TARGET/aar/$kind"; mkdir -p "$TARGET/aar/$kind"
  for f in "$TARGET/aar/$kind-files"/*.aar; do
    [ -e "$f" ] || continue
    unzip_to "$f" "$TARGET/aar/$kind/$(basename "$f" .aar)"
  done
done

# aapt v1 cannot read some aapt2-era syntax found in AndroidX/Material AARs; rewrite it in place
# (idempotent, so re-running on an already unpacked tree is fine).
sanitize() {
  local d=$1
  # values: <id name=x/> -> <item type="id" .../>; drop format= on android: attrs re-declared in
  # styleables; percent dimens -> fraction items
  find "$d" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  # aapt v1 rejects a forward reference to an id that is declared (@+id) later in the same file
  find "$d" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
}

RES_ARGS=()
PKGS=()
for lib in "$AARDIR"/*/; do
  lib=${lib%/}
  [ -f "$lib/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ]; then
    sanitize "$lib/res"
    RES_ARGS+=(-S "$lib/res")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
ASSET_ARGS=()
[ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")

rm -rf "$GEN"; mkdir -p "$GEN" "$PROPS_DIR" "$TARGET/aapt"
# -S order = priority: the app's res first, then the libraries; --auto-add-overlay lets later
# dirs add resources the first one doesn't have.
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$APP_RES" "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$APK" \
  --output-text-symbols "$TARGET/aapt"

# R classes for the library packages: only the symbols each AAR's R.txt lists (R_MODE=full makes
# aapt copy the whole R into every package instead: slower to compile, same values)
if [ "${R_MODE:-trim}" = full ]; then
  aapt package -f -m --auto-add-overlay -M "$MANIFEST" -S "$APP_RES" "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J "$GEN" --extra-packages "$EXTRA"
else
  "${JAVA:-java}" "$(dirname "$0")/RTrim.java" "$TARGET/aapt/R.txt" "$GEN" "$APP_PKG" "$AARDIR"/*/
fi

# the bundled China Telecom login SDK code imports its own R: the app's resources, under its package
for extra in cn.com.chinatelecom.account; do
  mkdir -p "$GEN/${extra//.//}"
  sed "s/^package $APP_PKG;/package $extra;/" "$GEN/${APP_PKG//.//}/R.java" > "$GEN/${extra//.//}/R.java"
done

cat > "$PROPS_DIR/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
echo "aapt-gen: $(find "$GEN" -name R.java | wc -l) R.java files, $APK"
