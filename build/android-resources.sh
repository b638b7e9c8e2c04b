#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go into target/classes, their
# resources join the app's in one aapt run, which writes R.java for the app and each library and
# the binary resources Robolectric loads (target/resources.ap_).
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
unpacked=$target/aars-unpacked
classes=$target/classes
mkdir -p "$unpacked" "$classes" "$target/generated-sources/r"
res_dirs=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && unzip -q -o "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip says 11 for a jar that holds nothing but META-INF.
        [ ! -f "$jar" ] || (cd "$classes" && unzip -qq -o "$jar" -x 'META-INF/*') || [ $? = 11 ]
    done
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        packages+=("$package")
        # androidx.core's resources repeat support-compat's and clash in aapt; its R still comes out.
        [ "$package" = androidx.core ] || res_dirs+=(-S "$dir/res")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_dirs[@]}" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
