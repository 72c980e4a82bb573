#!/usr/bin/env bash
# Compiles src/main/res with every unpacked AAR's res through Debian's aapt into target/resources.ap_,
# writes one R.java per package into target/generated-sources/r, and puts the AARs' classes into
# target/classes. Run by Maven in generate-sources, after the AARs are copied into target/aar.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/generated-sources/r
mkdir -p "$out" target/classes
res=() packages=()
for file in target/aar/*.aar; do
    aar="${file%.aar}"
    [ "$file" -nt "$aar" ] && rm -rf "$aar" && unzip -qo "$file" -d "$aar"

    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -x 'META-INF/*' -d target/classes
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ -J "$out" \
    --extra-packages "$extra"
