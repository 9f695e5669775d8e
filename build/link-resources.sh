#!/usr/bin/env bash
# Run by Maven (generate-sources) after the AARs are copied to target/aars.
# Unpacks each AAR, puts its classes on the class path (androidx.test's on the test class path),
# links src/main/res with the libraries' resources through Debian's aapt into R.java and a
# resources .ap_, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res=()
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        case "$name" in
            androidx.test*) unzip -qo "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*' ;;
            *) unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' ;;
        esac
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages+=("$package")
    # androidx.core's and androidx.coordinatorlayout's attributes clash with the support library's.
    case "$name" in
        androidx.core.core|androidx.coordinatorlayout.coordinatorlayout) ;;
        *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;;
    esac
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.dormetro.myelectricalcalc
EOF
