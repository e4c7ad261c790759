#!/usr/bin/env bash
# Run by Maven before compiling: puts the classes of the AARs that copy-dependencies left in
# target/aar into target/classes, and has aapt make R and the resource apk that Robolectric loads.
set -eu
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=()
for aar in "$t"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$t/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    --custom-package com.lanbelio.client \
    --extra-packages android.support.v7.recyclerview:com.tencent.bugly.beta -F "$t/resources.apk"
# aapt also writes Manifest for the permissions; the committed Manifest.java is the one kept.
rm "$t/generated-sources/r/com/lanbelio/client/Manifest.java"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
    "$t/resources.apk" > "$t/test-classes/com/android/tools/test_config.properties"
