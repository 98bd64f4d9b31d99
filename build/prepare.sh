#!/usr/bin/env bash
# Build step run by Maven at generate-sources (see pom.xml):
#  1. unpacks each AAR of target/aars: its classes into target/classes, its res/ for aapt;
#  2. makes R (target/generated-sources/r) and the resource package (target/app.ap_) with aapt;
#  3. copies src/main/java to target/src-main, less the files listed in build/out-of-build.txt;
#  4. builds the stand-in native library of stubs/native into target/native.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

mkdir -p $T/classes $T/aar
pkgs=()
res_args=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' || true
      unzip -q -o "$dir/classes.jar" -d $T/classes 'META-INF/*.kotlin_module' 2>/dev/null || true
    fi
    if [ -d "$dir/res" ]; then
      # Debian's aapt 1 rejects <id name=".."/> and formats on android: attributes
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    fi
  fi
  # Material 1.9's resources need a newer framework than Debian's aapt knows: its classes only
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ $name != material-* ]]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res \
  "${res_args[@]}" -I $FRAMEWORK -J $T/generated-sources/r -F $T/app.ap_ \
  --extra-packages "$extra" >/dev/null

rm -rf $T/src-main && mkdir -p $T/src-main
(cd src/main/java && find . -type f | sed 's#^\./##' | sort) > $T/all-sources.txt
cat build/out-of-build.txt | sed '/^#/d;/^$/d' | sort -u > $T/skipped-sources.txt
comm -23 $T/all-sources.txt $T/skipped-sources.txt > $T/built-sources.txt
tar -C src/main/java -cf - -T $T/built-sources.txt | tar -C $T/src-main -xf -

if [ -d stubs/native ]; then
  mkdir -p $T/native
  JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" stubs/native/*.c -o $T/native/libparser.so
fi
