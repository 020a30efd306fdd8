#!/usr/bin/env bash
# Runs Debian's aapt (v1) once to make both
#   - R.java for the app package, for cn.obvolor.jmeetingsdk (the SDK's R, from the same res) and for
#     every unpacked AAR that has resources (--extra-packages)
#   - the binary resources APK that Robolectric loads (android_resource_apk)
# Before that it unpacks target/aar-files/{main,test,classes}/*.aar (copied there by
# maven-dependency-plugin) into target/aars/, target/test-aars/ and target/class-aars/
# (class-aars: libraries needed for their classes only, their resources are not used).
# Usage: aapt.sh <basedir> <builddir> <framework-res.apk>
set -euo pipefail
basedir=$1
builddir=$2
framework=$3

unpack() {  # unpack <dir of .aar files> <dest root>
    rm -rf "$2"; mkdir -p "$2"
    for f in "$1"/*.aar; do
        [ -e "$f" ] || continue
        local d="$2/$(basename "$f" .aar)"
        mkdir -p "$d"
        (cd "$d" && jar xf "$f")
        # AAR resources are written for aapt2; rewrite the two aapt2-only forms aapt v1 rejects:
        #  <id name="x"/>                         -> <item type="id" name="x"/>
        #  <attr format="..." name="android:x"/>  -> <attr name="android:x"/>  (v1: "already been defined")
        if [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
        fi
    done
}
unpack "$builddir/aar-files/main" "$builddir/aars"
unpack "$builddir/aar-files/test" "$builddir/test-aars"
unpack "$builddir/aar-files/classes" "$builddir/class-aars"

aars="$builddir/aars"
gen="$builddir/generated-sources/aapt"
apk="$builddir/resources.ap_"

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$basedir/src/main/AndroidManifest.xml"
      -I "$framework"
      -J "$gen" -F "$apk"
      -S "$basedir/src/main/res")
[ -d "$basedir/src/main/assets" ] && args+=(-A "$basedir/src/main/assets")

# the meeting SDK's classes use cn.obvolor.jmeetingsdk.R, made from the app's own resources
pkgs=(cn.obvolor.jmeetingsdk)
for d in "$aars"/*/; do
    d=${d%/}
    # only libraries that declare resources need an R class
    [ -s "$d/R.txt" ] || continue
    [ -d "$d/res" ] && args+=(-S "$d/res")
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | grep -o 'package="[^"]*"' | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && [ "$pkg" != "cn.galnefen.rededu" ] && pkgs+=("$pkg")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
args+=(--extra-packages "$extra")

rm -rf "$gen"
mkdir -p "$gen"
aapt "${args[@]}"
