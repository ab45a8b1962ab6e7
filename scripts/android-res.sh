#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (their paths listed by maven-dependency-plugin), puts their
# classes on the class path and, for "main", compiles the app's resources with every library's
# resources through Debian's aapt, writing R for the app and for each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
mode=$1
t=target
if [ "$mode" = test ]; then list=$t/aar-test.txt; classes=$t/test-classes; work=$t/aar-test
else list=$t/aar-main.txt; classes=$t/classes; work=$t/aar; fi
rm -rf "$work"; mkdir -p "$work" "$classes"
res=(); pkgs=(); i=0
IFS=':' read -ra aars < "$list" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  i=$((i+1)); d=$work/$i
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
[ "$mode" = test ] && exit 0
mkdir -p $t/generated-sources/r
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
