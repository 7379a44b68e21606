#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar: their classes go on the class paths (compile
# scope into target/classes, test scope into target/aar-test-classes), and their res/ folders go
# with src/main/res through Debian's aapt, which writes R.java for the app and each AAR package,
# and the resource package Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
rm -rf "$t/aar-res" "$t/generated-sources/aapt" "$t/aapt"
mkdir -p "$t/classes" "$t/aar-test-classes" "$t/aar-res" "$t/generated-sources/aapt" "$t/aapt"
res=(-S src/main/res)
packages=()
for scope in compile test; do
    dest="$t/classes"
    [ "$scope" = test ] && dest="$t/aar-test-classes"
    for aar in "$t"/aar/"$scope"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir="$t/aar-res/$name"
        mkdir -p "$dir"
        unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qq -o "$jar" -d "$dest"
        done
        if [ "$scope" = compile ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/aapt" \
    -F "$t/aapt/resources.ap_" --extra-packages "$extra" 2>&1 | grep -v 'iCCP' || true
[ -f "$t/aapt/resources.ap_" ]
