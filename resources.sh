#!/usr/bin/env bash
# Called by the pom (generate-sources): resources.sh <target dir>.
# Unpacks every aar that the pom copied to target/aar-files and puts its classes into target/classes,
# runs aapt once for the R classes and resources.ap_, and writes the test config through which
# Robolectric finds the app.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aar-files/*.aar; do
    dir=$target/aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
        [ -f "$dir/classes.jar" ] && unzip -Z1 "$dir/classes.jar" | grep '\.class$' | sed "s#^#$target/classes/#" >> "$target/aar-classes.txt"
        # aapt reads only <item type="id" .../>; some aars write ids as <id name="x"/>.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        fi
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# Some aars (the refresh layout) were built against the old support library: point their references at
# the androidx classes of the same names, in the class files' constant pools (as Jetifier does). The
# android.support classes that androidx itself ships keep their names.
python3 - "$target/aar-classes.txt" <<'PY'
import struct, sys
MOVES = [(b"android/support/annotation/", b"androidx/annotation/"),
         (b"android/support/v4/view/ViewPager", b"androidx/viewpager/widget/ViewPager"),
         (b"android/support/v4/view/", b"androidx/core/view/"),
         (b"android/support/v4/widget/NestedScrollView", b"androidx/core/widget/NestedScrollView"),
         (b"android/support/v4/content/", b"androidx/core/content/"),
         (b"android/support/v4/app/Fragment", b"androidx/fragment/app/Fragment"),
         (b"android/support/v7/widget/RecyclerView", b"androidx/recyclerview/widget/RecyclerView"),
         (b"android/support/design/widget/CoordinatorLayout", b"androidx/coordinatorlayout/widget/CoordinatorLayout"),
         (b"android/support/design/widget/AppBarLayout", b"com/google/android/material/appbar/AppBarLayout")]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
for path in set(open(sys.argv[1]).read().split()):
    data = open(path, "rb").read()
    if b"android/support/" not in data or "/android/support/" in path:
        continue
    out, i, n = bytearray(data[:10]), 10, struct.unpack(">H", data[8:10])[0]
    slot = 1
    while slot < n:
        tag = data[i]
        if tag == 1:
            size = struct.unpack(">H", data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + size]
            for old, new in MOVES:
                text = text.replace(old, new)
            out += bytes([1]) + struct.pack(">H", len(text)) + text
            i += 3 + size
        else:
            out += data[i:i + 1 + SIZES[tag]]
            i += 1 + SIZES[tag]
        slot += 2 if tag in (5, 6) else 1
    open(path, "wb").write(bytes(out + data[i:]))
PY
extra=$(printf "%s\n" "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.evnoto.cardbook
EOF
