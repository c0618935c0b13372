#!/usr/bin/env bash
# Build step of pom.xml: unpacks the aars that Maven copied (classes into the class folders) and
# makes R and resources.ap_ with Debian's aapt from the app's and the aars' resources.
set -euo pipefail
target=$1
cd "$(dirname "$0")"
ex=$target/aars-exploded
rm -rf "$ex" "$target/generated-sources/r"
mkdir -p "$ex" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res=()
pkgs=()
for scope in main test; do
    for aar in "$target/aars-$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$ex/$(basename "$aar" .aar)
        [ -d "$dir" ] && continue
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        if [ "$scope" = main ]; then out=$target/classes; else out=$target/test-classes; fi
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
        [ "$scope" = main ] || continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
