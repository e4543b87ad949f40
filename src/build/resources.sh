#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $T/aar-files (classes onto the class path,
# res/ to aapt), then runs Debian's aapt: R.java for the app and the libraries, and the
# resources apk that Robolectric loads (com/android/tools/test_config.properties).
set -euo pipefail
T=$1
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r"
res_args=(-S "$ROOT/src/main/res")
pkgs=()
for a in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$a" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -o -q "$a" -d "$d"; }
done
for d in "$T"/aar/*/; do
  [ -d "$d" ] || continue
  out="$T/classes"
  case "$(basename "$d")" in monitor-*|espresso-*) out="$T/test-aar-classes" ;; esac
  stamp="$out/.unpacked-$(basename "$d")"
  if [ ! -f "$stamp" ]; then
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -o -q "$j" -x "META-INF/*" -d "$out" 2>/dev/null || true; }
    done
    touch "$stamp"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$ROOT/src/main/AndroidManifest.xml" "${res_args[@]}" \
  $( [ -d "$ROOT/src/main/assets" ] && echo -A "$ROOT/src/main/assets" ) \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_merged_assets=$ROOT/src/main/assets
android_custom_package=com.talnodex.mgm
PROPS
# ButterKnife's R2: the same constants as R, under the name the bindings use.
sed 's/public final class R {/public final class R2 {/' "$T/generated-sources/r/com/talnodex/mgm/R.java" \
  > "$T/generated-sources/r/com/talnodex/mgm/R2.java"
