#version 150

uniform sampler2D Sampler0;

in vec2 texCoord0;
in vec4 vertexColor;

out vec4 fragColor;

float median(float r, float g, float b) {
    return max(min(r, g), min(max(r, g), b));
}

void main() {
    // The median of the three channels is the signed distance, 0.5 on the glyph edge; fwidth
    // turns it into about one screen pixel of antialiasing at any scale.
    vec3 msdf = texture(Sampler0, texCoord0).rgb;
    float sd = median(msdf.r, msdf.g, msdf.b) - 0.5;
    float alpha = clamp(sd / max(fwidth(sd), 1.0e-4) + 0.5, 0.0, 1.0);
    if (alpha <= 0.0) discard;
    fragColor = vec4(vertexColor.rgb, vertexColor.a * alpha);
}
