package com.zenledor.obfuscated.api
