#!/bin/sh
# Makes R (aapt, with the ids pinned by tools/pin_resources.py) and unpacks the served AARs' classes.
#   tools/prepare.sh OUT REPO   -> OUT/r (R sources), OUT/resources.ap_, OUT/classes (AAR classes)
set -e
out=$1; repo=$2; top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/r" "$out/classes" "$out/res/aar"
for f in $(find "$repo"/com/android/support/*/28.0.0 "$repo"/android/arch/*/*/1.1.1 \
    "$repo"/se/emilsjolander/stickylistheaders/2.7.0 "$repo"/androidx/test/monitor/1.8.0 -name '*.aar'); do
  unzip -p "$f" classes.jar > "$out/aar.jar"
  unzip -qo "$out/aar.jar" -d "$out/classes"
done; rm -rf "$out/classes/META-INF"
unzip -qo "$repo"/se/emilsjolander/stickylistheaders/2.7.0/stickylistheaders-2.7.0.aar 'res/*' -d "$out/res/aar"
python3 "$top/tools/pin_resources.py" "$out/res/pinned"
cd "$top"
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S src/main/res -S "$out/res/pinned" -S "$out/res/aar/res" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_" -J "$out/r" \
  --extra-packages hk.com.dratero.android.dialer:hk.com.dratero.fmquicksearch:se.emilsjolander.stickylistheaders
