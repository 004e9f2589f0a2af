// Fills the fields of the local policy pages with what PrivacyActivity injects.
function put(id, v) { var e = document.getElementById(id); if (e) e.textContent = v; }
function setOSVersion(v) { put('os', v); }
function setAppVersion(v) { put('app', v); }
function setPhoneModel(v) { put('model', v); }
function setPhoneBrand(v) { put('brand', v); }
function setSDKVersion(v) { put('sdk', v); }
function setCompany(v) { put('company', v); }
function textModify(v) { put('name', v); }
function setVipContent(v) { put('vip', v); }
function setQQ(v) { put('qq', v); }
