#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes into target/classes, where
# javac and the tests find them) and runs Debian's aapt over the app's res/ and theirs: every
# module's R class goes to target/generated-sources/r, the resource apk to target/resources.ap_.
set -euo pipefail
t="${1:-target}"
mkdir -p $t/classes $t/generated-sources/r
unpack() { # $1 = aar, $2 = folder
  [ "$2/.unpacked" -nt "$1" ] && return 1
  rm -rf "$2"; mkdir -p "$2"; unzip -q -o "$1" -d "$2" && touch "$2/.unpacked"
}
for a in $t/test-aars/*.aar; do unpack "$a" "${a%.aar}" || true; done
res=(-S src/main/res); pkgs=com.landavio.app.basemodule:com.landavio.app.mainmodule:com.landavio.app.usermodule:com.landavio.app.paymodule:com.landavio.app.mapmodule
for a in $t/aars/*.aar; do
  d="${a%.aar}"
  # unzip exits 11 on a classes.jar with no classes (support-v4 only gathers the others).
  if unpack "$a" "$d"; then unzip -q -o "$d/classes.jar" -d $t/classes -x 'META-INF/*' >/dev/null || [ $? = 11 ]; fi
  # androidx core (for flexbox's FlexboxLayout) redefines support-compat's font attributes
  # with other formats; its classes are enough here.
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [[ "$d" != */androidx.core.core-1.0.0 ]]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" \
  -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages "$pkgs"
