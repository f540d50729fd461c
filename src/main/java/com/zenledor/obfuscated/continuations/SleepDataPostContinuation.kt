package com.zenledor.obfuscated.continuations
