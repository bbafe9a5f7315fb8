#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes on the class path (main AARs into
# target/classes, test-only ones into target/test-classes), then links the app's resources with
# Debian's aapt into R.java (app, library and each AAR with resources) and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
out=target
mkdir -p "$out/aars" "$out/classes" "$out/test-classes"
lists=$(cat "$out/aars-main.txt" "$out/aars-test.txt")
if [ "$lists" != "$(cat "$out/aars/done" 2>/dev/null)" ]; then
    n=0
    for kind in main test; do
        dest=$out/classes
        [ "$kind" = test ] && dest=$out/test-classes
        for aar in $(tr ':' ' ' < "$out/aars-$kind.txt"); do
            n=$((n + 1))
            dir=$out/aars/$kind-$n
            rm -rf "$dir" && mkdir -p "$dir"
            unzip -qo "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
            done
        done
    done
    echo "$lists" > "$out/aars/done"
fi
res=(-S src/main/res)
packages=com.alredor.library
for dir in "$out"/aars/main-*; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
# Linked into a private folder first, then each changed file is moved in whole, so that a build
# running beside this one never reads half a file.
tmp=$(mktemp -d "$out/aapt.XXXXXX")
mkdir -p "$tmp/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$tmp/r" -F "$tmp/resources.ap_" --extra-packages "$packages"
(cd "$tmp/r" && find . -name R.java) | while read -r f; do
    mkdir -p "$(dirname "$out/generated-sources/r/$f")"
    cmp -s "$tmp/r/$f" "$out/generated-sources/r/$f" || mv "$tmp/r/$f" "$out/generated-sources/r/$f"
done
mv "$tmp/resources.ap_" "$out/resources.ap_"
rm -rf "$tmp"
