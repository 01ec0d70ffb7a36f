#!/usr/bin/env bash
# Build step run by Maven in generate-sources. Maven copies the AAR dependencies to target/aar
# (target/aar-test for the tests') but puts none on a class path, so this unpacks them: their
# classes go to target/classes (target/test-classes), and Debian's aapt compiles the app's res/
# with theirs into R.java (target/generated-sources/r) and target/resources.apk, which
# Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."

unpack() { # aar file, classes folder
    local dir=${1%.aar}
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$2"; fi
}

res=(-S src/main/res) assets=() packages=()
for aar in target/aar/*.aar; do
    unpack "$aar" target/classes
    dir=${aar%.aar}
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -d "$dir/assets" ]; then assets+=(-A "$dir/assets"); fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # The Doorbell client's R class is committed with the app's sources.
    if [ -s "$dir/R.txt" ] && [ "$package" != io.doorbell.android ]; then packages+=("$package"); fi
done
for aar in target/aar-test/*.aar; do unpack "$aar" target/test-classes; done

mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J target/generated-sources/r -F target/resources.apk
