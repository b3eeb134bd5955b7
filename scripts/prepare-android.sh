#!/usr/bin/env bash
# Unpacks the AAR dependencies that copy-dependencies left in target/aars (and target/aars-test)
# into the class folders, and compiles the app's resources with the libraries' through aapt,
# writing R for the app package and for each library package that has resources.
set -euo pipefail
base="$1"
target="$2"
gen="$target/generated-sources/aapt"
work="$target/aar-unpacked"
rm -rf "$gen" "$work"
mkdir -p "$gen" "$work" "$target/classes" "$target/test-classes"

unpack_classes() { # jar, destination
    set +e
    unzip -qq -o "$1" -d "$2" -x 'META-INF/*' '*/R.class' '*/R$*.class' '*/BuildConfig.class' 2> /dev/null
    local rc=$?
    set -e
    if [ "$rc" -ne 0 ] && [ "$rc" -ne 11 ]; then exit "$rc"; fi
}

res_args=()
asset_args=()
packages=()
for dir_and_dest in "$target/aars:$target/classes" "$target/aars-test:$target/test-classes"; do
    dir="${dir_and_dest%%:*}"
    dest="${dir_and_dest#*:}"
    [ -d "$dir" ] || continue
    for aar in "$dir"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        out="$work/$name"
        mkdir -p "$out"
        unzip -qq -o "$aar" -d "$out"
        [ -f "$out/classes.jar" ] && unpack_classes "$out/classes.jar" "$dest"
        for lib in "$out"/libs/*.jar; do
            [ -e "$lib" ] && unpack_classes "$lib" "$dest"
        done
        if [ "$dest" = "$target/classes" ]; then
            if [ -d "$out/res" ] && [ -n "$(find "$out/res" -type f | head -n 1)" ]; then
                res_args+=(-S "$out/res")
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n 1)")
            fi
            if [ -d "$out/assets" ]; then
                asset_args+=(-A "$out/assets")
            fi
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" "${asset_args[@]}" \
    --extra-packages "$extra" \
    -J "$gen" \
    -F "$target/sydetra.ap_"

# The committed com.sydetra.Manifest is the only Manifest class.
find "$gen" -name Manifest.java -delete
