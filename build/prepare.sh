#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml):
#  1. links the first-commit files that compile (all of src/main/java but those in build/excluded.txt) into target/app-src;
#  2. unpacks the AARs that Maven resolved: their classes into target/classes, their res/ and assets/ for aapt;
#  3. runs Debian's aapt over src/main/res and the libraries' res into R.java and the resources apk Robolectric reads;
#  4. writes a small R for each library package whose inner classes extend the app's.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
target="$top/target"
app_package=com.weldaza.spineandextremetiescenter
framework=/usr/share/android-framework-res/framework-res.apk

# 1. sources
rm -rf "$target/app-src"
mkdir -p "$target/app-src"
excluded=$(sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$top/build/excluded.txt" | grep -v '^$' || true)
(cd "$top/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||') | sort |
  { grep -vxF -f <(printf '%s\n' "$excluded") || true; } |
  while read -r file; do
    mkdir -p "$target/app-src/$(dirname "$file")"
    ln -s "$top/src/main/java/$file" "$target/app-src/$file"
  done

# 2. AARs
mkdir -p "$target/aar" "$target/classes" "$target/assets"
res_dirs=()
packages=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -f "$dir/.unpacked" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then
      # aapt v1 reads none of these aapt2-era forms
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.unpacked"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"; done
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$target/assets/"
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
[ -d "$top/src/main/assets" ] && cp -r "$top/src/main/assets/." "$target/assets/"

# 3. resources
# aapt v1 knows no navigation resource type: the graphs (src/main/navigation) go in as xml resources, and R.navigation names them
rm -rf "$target/generated-sources/r" "$target/res-nav"
mkdir -p "$target/generated-sources/r" "$target/android" "$target/res-nav/xml"
if [ -d "$top/src/main/navigation" ]; then
  cp "$top/src/main/navigation/"*.xml "$target/res-nav/xml/"
  sed -i -E 's#"@id/#"@+id/#g' "$target/res-nav/xml/"*.xml
fi
aapt package -f -m --auto-add-overlay \
  -M "$top/src/main/AndroidManifest.xml" \
  -S "$top/src/main/res" -S "$target/res-nav" "${res_dirs[@]}" \
  -A "$target/assets" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/android/resources.ap_"
r_java="$target/generated-sources/r/${app_package//.//}/R.java"
sed -i -E 's/public static final class/public static class/' "$r_java"
{
  echo "    public static class navigation {"
  for graph in "$target/res-nav/xml/"*.xml; do
    [ -f "$graph" ] || continue
    name=$(basename "$graph" .xml)
    echo "        public static final int $name = xml.$name;"
  done
  echo "    }"
  echo "}"
} > "$target/r-navigation.txt"
sed -i '$ d' "$r_java"
cat "$target/r-navigation.txt" >> "$r_java"

# 4. a small R for each library package
for pkg in $(printf '%s\n' "${packages[@]}" | sort -u); do
  [ "$pkg" = "$app_package" ] && continue
  out="$target/generated-sources/r/${pkg//.//}/R.java"
  mkdir -p "$(dirname "$out")"
  {
    echo "package $pkg;"
    echo "public final class R {"
    grep -oE 'public static class [a-z]+' "$r_java" | awk '{print $4}' | while read -r kind; do
      echo "  public static final class $kind extends $app_package.R.$kind {}"
    done
    echo "}"
  } > "$out"
done
