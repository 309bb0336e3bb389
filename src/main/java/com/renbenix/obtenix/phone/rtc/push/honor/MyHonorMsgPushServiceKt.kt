package com.renbenix.obtenix.phone.rtc.push.honor
