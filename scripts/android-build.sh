#!/usr/bin/env bash
# Android build steps Maven lacks: puts the classes of the AARs on the class paths, makes the R classes
# of the app and of the AARs with Debian's aapt, packs the resources for Robolectric and writes its test config.
# Arguments: the project folder, the build folder (it reads aars-main.txt and aars-test.txt there).
set -euo pipefail
base=$1
out=$2
fw=/usr/share/android-framework-res/framework-res.apk
aars=$out/aars
mkdir -p "$aars" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"

res_args=()
packages=com.global.sdk:com.lorriria.sdk:com.huang.pyy.mododriverlibrary

# explode AAR $1 once; copy its classes into folder $2
explode() {
    local dir=$aars/$(basename "$1" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir/jars"
        python3 -m zipfile -e "$1" "$dir"
        for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$j" ] && python3 -m zipfile -e "$j" "$dir/jars"
        done
        rm -rf "$dir/jars/META-INF"
        # aapt v1 wants <item type="id"> where newer AARs write <id>
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
    fi
    cp -r "$dir/jars/." "$2/"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        packages=$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    fi
}

main_list=$(tr ':' '\n' < "$out/aars-main.txt")
for a in $main_list; do explode "$a" "$out/classes"; done
for a in $(tr ':' '\n' < "$out/aars-test.txt"); do
    grep -qxF "$a" <<< "$main_list" || explode "$a" "$out/test-classes"
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
    -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" --extra-packages "$packages" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<CONF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.galtevex.kr.gp
CONF
